// Stand-ins for Kotlin metadata's annotation protobuf messages: an annotation, its named arguments and their values.
package proto

enum class ValueType { BYTE, CHAR, SHORT, INT, LONG, FLOAT, DOUBLE, STRING, CLASS, ENUM, ANNOTATION, ARRAY, BOOLEAN }

class AnnotationProto(@JvmField val id: Int, @JvmField val arguments: List<AnnotationArgument>)

class AnnotationArgument(@JvmField val nameId: Int, @JvmField val value: ArgumentValue)

class ArgumentValue(@JvmField val type: ValueType) {
    @JvmField var flags = 0
    @JvmField var intValue = 0L
    @JvmField var floatValue = 0f
    @JvmField var doubleValue = 0.0
    @JvmField var stringValueId = 0
    @JvmField var classId = 0
    @JvmField var arrayDimensionCount = 0
    @JvmField var enumValueId = 0
    /**
     * Reading this before it is set throws, whereas the protobuf getter gives a default instance.
     */
    lateinit var annotation: AnnotationProto
    @JvmField var arrayElements: List<ArgumentValue> = emptyList()
}
