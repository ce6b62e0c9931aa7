// AppCompat's AlertDialog under its obfuscated name.
package androidx.appcompat.app

typealias l_2 = AlertDialog
