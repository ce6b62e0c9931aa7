package t5

typealias AdUtils = utils.AdUtils
