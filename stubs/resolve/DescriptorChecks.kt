// Stand-in for the Kotlin compiler's descriptor kind check.
package resolve

import descriptors.ClassDescriptor

object DescriptorChecks {
    fun isKind(descriptor: ClassDescriptor, kind: Int) = descriptor.kind == kind
}
