// Stand-in for a network SDK's ad event passed to its ad listener (shown, closed, clicked).
package events

class AdEvent
