// Stand-ins for the Kotlin compiler's descriptor implementations: named declarations, typed parameters, functions.
package descriptorimpl

import names.Name
import types.KotlinType

open class DeclarationDescriptorImpl(private val name: Name) {
    fun getName() = name
}

class VariableDescriptorImpl(name: Name, private val type: KotlinType) : DeclarationDescriptorImpl(name) {
    fun getType() = type
}

class FunctionDescriptorImpl(name: Name, private val valueParameters: List<VariableDescriptorImpl>) : DeclarationDescriptorImpl(name) {
    fun getValueParameters() = valueParameters
}
