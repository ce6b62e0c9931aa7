// Stand-in for AppLovin's privacy consent flow result (obfuscated impl.privacy.a.a_2).
package com.applovin.impl.privacy.a;

public class a_2 {
}
