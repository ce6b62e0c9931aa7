// Stand-in for Play Core asset delivery's class y_2 (obfuscated name); nothing of it is called.
package com.google.android.play.core.assetpacks

class y_2
