// Stand-in for the Kotlin compiler's annotation descriptor: its type, arguments by name and source.
package annotations

import constants.ConstantValue
import names.Name
import types.KotlinType

data class AnnotationDescriptorImpl(val type: KotlinType, val allValueArguments: Map<Name, ConstantValue>, val source: Any)
