package e2

typealias AdLoadResult = loading.AdLoadResult
