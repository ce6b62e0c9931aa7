// Stand-in for Play Core asset delivery's class k0_2 (obfuscated name); nothing of it is called.
package com.google.android.play.core.assetpacks

class k0_2
