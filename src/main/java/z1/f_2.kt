package z1

// The placeholder ad manager.
typealias f_2 = app.core.MultiTypeAdapter
