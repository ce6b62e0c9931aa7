// Stand-in for myTarget's instream section result (obfuscated f3_2).
package com.my.target

class f3_2 : q_2()
