// Stand-in for two libraries' lookup helpers: ids and names from a metadata string table, and asset-pack bundle keys.
package util

import metadata.NameResolver
import names.ClassId
import names.Name

object Lookups {
    fun getClassId(nameResolver: NameResolver, index: Int) = ClassId(nameResolver.getString(index))

    fun getName(nameResolver: NameResolver, index: Int) = Name(nameResolver.getString(index))

    fun packKey(key: String, packName: String) = "$key:$packName"

    fun sliceKey(key: String, packName: String, sliceId: String) = "$key:$packName:$sliceId"
}
