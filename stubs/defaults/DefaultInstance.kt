// Stand-in for a library's default instance class (renamed package).
package defaults

class DefaultInstance
