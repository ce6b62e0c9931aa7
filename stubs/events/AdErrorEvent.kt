// Stand-in for a network SDK's ad event that may carry an error (displayed, dismissed, clicked).
package events

class AdErrorEvent
