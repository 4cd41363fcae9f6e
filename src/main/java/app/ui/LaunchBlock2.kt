package app.ui

/** What a LaunchCard stands for (CardContent hands it on again); no file reads a member of it. */
interface LaunchBlock2
