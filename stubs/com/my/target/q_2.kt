// Stand-in for myTarget's request result (obfuscated q_2), the base of the section results f3_2 and q9_2.
package com.my.target

open class q_2
