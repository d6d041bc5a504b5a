package com.oplus.nearx.track.internal.upload.net.model

// The response model stands in the tree as app.core.v100800.TrackResponse2 (same fields, "TrackResponse(...)" text).
typealias TrackResponse = app.core.v100800.TrackResponse2
