package androidx.appcompat.widget

// View binding of dialog_settings (written by hand): a root, close, privacy, promo code, rules, save.
class z_2(val a: Any, val b: Any, val c: Any, val d: Any, val e: Any, val f: Any)
