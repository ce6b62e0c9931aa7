// Stand-in that hands on to AndroidX's MutableLiveData (i == postValue).
package androidx.lifecycle

class f0_2 : MutableLiveData<Any?>() {
    fun i(value: Any?) = postValue(value)
}
