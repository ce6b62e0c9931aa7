// Stand-in for the Kotlin compiler's built-ins: the Any type, array element types and class name checks.
package builtins

import descriptors.ClassDescriptor
import names.Name
import types.KotlinType

class BuiltIns {
    fun getAnyType() = KotlinType("kotlin.Any")

    fun getArrayElementType(arrayType: KotlinType) = arrayType.elementType ?: throw IllegalStateException("not an array type: $arrayType")

    companion object {
        fun isClassNamed(descriptor: ClassDescriptor, name: Name) = descriptor.getName() == name
    }
}

object BuiltInNames {
    val KCLASS = Name("kotlin/reflect/KClass")
}
