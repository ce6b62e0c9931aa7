// Stand-ins for the Kotlin compiler's JVM signature table: enhancements by signature, and a function's types with qualifiers.
package signatures

class TypeQualifiers(@JvmField val nullable: Boolean)

class FunctionEnhancement(@JvmField val returnQualifiers: TypeQualifiers, @JvmField val parameterQualifiers: List<TypeQualifiers>)

class SignatureBuilder {
    @JvmField val signatures = LinkedHashMap<String, FunctionEnhancement>()
}

class FunctionBuilder(@JvmField val owner: Any, @JvmField val name: String) {
    @JvmField val parameters = ArrayList<Pair<String, TypeQualifiers>>()
    lateinit var returnType: Pair<String, TypeQualifiers>
}
