package alarm

/** MainActivity's and NotificationPermissionLambda's name for the one reminder-alarm helper. */
typealias AlarmHelper = app.alarm.AlarmHelper
