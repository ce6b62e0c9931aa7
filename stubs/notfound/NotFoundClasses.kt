// Stand-in for the Kotlin compiler's table of classes missing from the module: one error class per id.
package notfound

import descriptors.ClassDescriptor
import names.ClassId

class NotFoundClasses {
    private val classes = HashMap<ClassId, ClassDescriptor>()

    fun getClass(classId: ClassId) = classes.getOrPut(classId) { ClassDescriptor(classId, 0, isErrorClass = true) }
}
