// Stand-in for a library's processor factory types (renamed package): the default processor keeps its config and options.
package processing

import pipeline.Processor

interface ProcessorFactory {
    fun createDefault(): Processor?
    fun create(first: ProcessorConfig?, second: ProcessorOptions?): Processor?
}

class ProcessorConfig

class ProcessorOptions

class DefaultProcessor(val config: ProcessorConfig? = null, val options: ProcessorOptions? = null) : Processor
