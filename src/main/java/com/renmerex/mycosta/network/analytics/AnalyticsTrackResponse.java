/*
 * Adds nothing to BaseResponse; it only gives this response its own type.
 */
package com.renmerex.mycosta.network.analytics;

import com.renmerex.mycosta.network.BaseResponse;

public class AnalyticsTrackResponse extends BaseResponse {
}
