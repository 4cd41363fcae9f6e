/*
 * Type aliases of androidx.compose.foundation.layout: the measure policies that columnMeasurePolicy
 * (u_2) and rowMeasurePolicy (i0_2) give are real MeasurePolicy objects; P_2 is FlowRowScope.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package r

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.ui.layout.MeasurePolicy

typealias u_2 = MeasurePolicy
typealias i0_2 = MeasurePolicy
typealias P_2 = FlowRowScope
