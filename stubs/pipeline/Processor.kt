// Stand-in for a library's processor interface (renamed package).
package pipeline

interface Processor
