// Stand-ins for the Kotlin compiler's annotation argument constants: each keeps its value and gives its type.
package constants

import annotations.AnnotationDescriptorImpl
import descriptors.ModuleDescriptor
import names.ClassId
import names.Name
import types.KotlinType

abstract class ConstantValue(@JvmField val value: Any) {
    open fun getType(module: ModuleDescriptor) = KotlinType("kotlin." + value::class.simpleName)

    override fun equals(other: Any?) = other is ConstantValue && other.javaClass == javaClass && other.value == value

    override fun hashCode() = value.hashCode()

    override fun toString() = "${javaClass.simpleName}($value)"
}

class ByteValue(value: Byte) : ConstantValue(value)
class CharValue(value: Char) : ConstantValue(value)
class ShortValue(value: Short) : ConstantValue(value)
class IntValue(value: Int) : ConstantValue(value)
class LongValue(value: Long) : ConstantValue(value)
class StringValue(value: String) : ConstantValue(value)

// Float, Double or Boolean.
class ScalarValue(value: Any) : ConstantValue(value)

// Byte, Short, Int or Long read as UByte, UShort, UInt or ULong.
class UnsignedValue(value: Any) : ConstantValue(value) {
    override fun getType(module: ModuleDescriptor) = KotlinType("kotlin.U" + value::class.simpleName)
}

class ClassLiteralValue(classId: ClassId, arrayDimensions: Int) : ConstantValue(Pair(classId, arrayDimensions)) {
    /**
     * Always a bare KClass, while the compiler's KClassValue gives KClass with the literal's class
     * as type argument.
     */
    override fun getType(module: ModuleDescriptor) = KotlinType("kotlin/reflect/KClass")
}

class EnumValue(private val classId: ClassId, name: Name) : ConstantValue(Pair(classId, name)) {
    /**
     * Named from the id alone; the compiler resolves the enum class, giving an error type if
     * absent.
     */
    override fun getType(module: ModuleDescriptor) = KotlinType(classId.asString)
}

class AnnotationValue(value: AnnotationDescriptorImpl) : ConstantValue(value) {
    override fun getType(module: ModuleDescriptor) = (value as AnnotationDescriptorImpl).type
}

open class ArrayValue(value: List<ConstantValue>, private val type: KotlinType) : ConstantValue(value) {
    override fun getType(module: ModuleDescriptor) = type
}

class TypedArrayValue(value: List<ConstantValue>, type: KotlinType) : ArrayValue(value, type)

class ErrorValue(message: String) : ConstantValue(message) {
    override fun getType(module: ModuleDescriptor) = KotlinType("<error>")
}
