// Stand-ins for the Kotlin compiler's descriptors: classes of a kind with constructors, and a module with built-ins and a class table.
package descriptors

import builtins.BuiltIns
import descriptorimpl.DeclarationDescriptorImpl
import descriptorimpl.FunctionDescriptorImpl
import names.ClassId
import names.Name
import types.KotlinType

open class ClassifierDescriptor(name: Name) : DeclarationDescriptorImpl(name)

// kind: 0 class, 5 annotation class (the numbers resolve.DescriptorChecks compares).
class ClassDescriptor(
    @JvmField val classId: ClassId,
    @JvmField val kind: Int,
    private val constructors: List<FunctionDescriptorImpl> = emptyList(),
    @JvmField val isErrorClass: Boolean = false
) : ClassifierDescriptor(Name(classId.asString)) {
    fun getConstructors() = constructors

    fun getDefaultType() = KotlinType(classId.asString, this)
}

class ModuleDescriptor(private val builtIns: BuiltIns, classes: List<ClassDescriptor>) {
    private val classes = classes.associateBy { it.classId }

    fun getBuiltIns() = builtIns

    /**
     * Only this module's classes are searched; the compiler's findClassAcrossModuleDependencies
     * also searches dependencies.
     */
    fun findClass(classId: ClassId) = classes[classId]
}

object SourceElements {
    val NO_SOURCE = Any()
}
