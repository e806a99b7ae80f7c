package com.alrero.isac_platform_sdk.data.network.response_models.eula_consent

import com.alrero.isac_platform_sdk.data.network.response_models.BaseResponse

/**
 * API response model for submit eula consent
 * @see BaseResponse
 */
class SubmitEulaConsentResponse : BaseResponse()
