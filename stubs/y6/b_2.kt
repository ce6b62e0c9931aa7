// Stand-in name: the myTarget SDK's load error (y6.b_2) is adresult.AdError.
package y6

typealias b_2 = adresult.AdError
