package com.velvovik.mediation

// The network entry a unit is built from (the SDK's NetworkInfo).
interface AdRequestData
