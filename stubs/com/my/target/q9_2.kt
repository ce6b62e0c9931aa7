// Stand-in for myTarget's ad section result (obfuscated q9_2).
package com.my.target

class q9_2 : q_2()
