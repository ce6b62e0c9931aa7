package z1

internal typealias l_2 = app.core.AdapterRegistry
