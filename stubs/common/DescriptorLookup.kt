// Stand-in for the Kotlin compiler's class lookup: the module's class, else the not-found table's.
package common

import descriptors.ModuleDescriptor
import names.ClassId
import notfound.NotFoundClasses

object DescriptorLookup {
    fun findClass(module: ModuleDescriptor, classId: ClassId, notFoundClasses: NotFoundClasses) =
        module.findClass(classId) ?: notFoundClasses.getClass(classId)
}
