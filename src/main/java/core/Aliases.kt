package core

typealias AppPrefs = app.core.PreferencesHelper
typealias Node = ListNode
