// Stand-in for AndroidX Window's layout-change callback (only named here).
package layout

interface LayoutCallback
