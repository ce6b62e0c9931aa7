// The code's name for Gson's ObjectConstructor.
package reflection

typealias ObjectConstructor = com.google.gson.internal.ObjectConstructor<Any?>
