package com.velvovik.mediation

import org.json.JSONObject

// A network's settings string from the mediation config, parsed as JSON.
class NetworkSettings(settings: String) : JSONObject(settings.ifEmpty { "{}" })
