// Stand-in for the Kotlin compiler's types: a named type with its classifier and, for arrays, the element type.
package types

import descriptors.ClassifierDescriptor

class KotlinType(@JvmField val name: String, private val classifier: ClassifierDescriptor? = null, @JvmField val elementType: KotlinType? = null) {
    fun getConstructor() = TypeConstructor(classifier)

    override fun equals(other: Any?) = other is KotlinType && other.name == name && other.elementType == elementType

    override fun hashCode() = name.hashCode()

    override fun toString() = if (elementType == null) name else "$name<$elementType>"
}

class TypeConstructor(private val descriptor: ClassifierDescriptor?) {
    fun getDeclarationDescriptor() = descriptor
}
