package com.example.myapplication

import app.callbacks.PropertyObserver
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Lets MainActivity's Int counter delegate to the Any-typed PropertyObserver.
@Suppress("UNCHECKED_CAST")
operator fun PropertyObserver.provideDelegate(thisRef: Any?, property: KProperty<*>) = this as ReadWriteProperty<Any?, Int>
