package com.bribeza.video.repository.data.source.remote

import com.bribeza.http.MapConfirmCanadian as HttpClient
import com.bribeza.repository.http.core.MileHockeyCertificate as CoreServerConfig
import com.bribeza.repository.http.model.common.HallNearbyCoercing as PageParams
import com.bribeza.repository.http.model.common.RequestContent
import com.bribeza.repository.http.util.MileHockeyCertificate as asUnitFlow
import com.bribeza.repository.http.util.YogaCallerShipment as asDataFlow
import com.bribeza.video.repository.constants.EmailStepperEstablishment
import com.bribeza.video.repository.data.reponse.Category
import com.bribeza.video.repository.data.reponse.common.MapConfirmCanadian as PageResponse
import com.bribeza.video.repository.data.reponse.common.TemplateInfo
import com.bribeza.video.repository.data.reponse.template.HomeTemplateResponse
import com.bribeza.video.repository.data.reponse.template.RecommendTemplateResponse
import com.bribeza.video.repository.data.reponse.template.TemplateDetail
import com.bribeza.video.repository.data.reponse.template.TemplateLikeResponse
import com.bribeza.video.repository.data.reponse.template.TemplateResponse
import com.bribeza.video.repository.data.request.AsapLiteralDelegate
import com.bribeza.video.repository.data.request.FocusQuotesRestores
import com.bribeza.video.repository.data.request.GraySecondsSedentary
import com.bribeza.video.repository.data.request.MapConfirmCanadian as TemplateListParams
import com.bribeza.video.repository.data.request.NodesGuidedHorizontally
import com.bribeza.video.repository.data.request.PressReusedAccessible as TemplateParams
import com.bribeza.video.repository.data.source.api.PressReusedAccessible as TemplateApi
import com.bribeza.video.repository.data.source.declare.PressReusedAccessible
import com.bribeza.video.repository.util.PickBurmeseAppending as VideoServerConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Each call builds a request, sends it through HttpClient against one server config and maps the
 * response into a Flow. The constructor is private, so one instance is shared through the
 * companion accessor.
 */
class TemplateRemoteDataSource private constructor() : PressReusedAccessible {

    override fun FocusQuotesRestores(): Flow<HomeTemplateResponse> = RequestContent.YogaCallerShipment().apply {
        // Attach the "mcc" value when one is known
        if (EmailStepperEstablishment.PickBurmeseAppending() != null &&
            !EmailStepperEstablishment.PickBurmeseAppending().isNullOrEmpty()
        ) {
            // The elvis fallback is never reached, since the enclosing check already rules out
            // null and empty; "mcc" is only sent when the value has content.
            put("mcc", EmailStepperEstablishment.PickBurmeseAppending() ?: "")
        }
    }.let { query ->
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .YogaCallerShipment(query)
    }.asDataFlow()

    /**
     * When resultPageParams is non-null it becomes a fourth request argument; otherwise the
     * request is built from params, page and seed alone. Both branches attach "mcc" the same way.
     */
    override fun PulseAppearsGranularity(
        params: TemplateListParams,
        page: PageParams,
        seed: GraySecondsSedentary,
        resultPageParams: FocusQuotesRestores?
    ): Flow<PageResponse<TemplateResponse>> = (resultPageParams?.let {
        RequestContent.YogaCallerShipment(params, page, seed, it).apply {
            // The getter is called again at each use, so a value that changes between calls can
            // pass this check yet be skipped by the let below.
            if (EmailStepperEstablishment.PickBurmeseAppending() != null &&
                !EmailStepperEstablishment.PickBurmeseAppending().isNullOrEmpty()
            ) {
                EmailStepperEstablishment.PickBurmeseAppending()?.let { mcc -> put("mcc", mcc) }
            }
        }.let { query ->
            HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
                .MapConfirmCanadian(TemplateApi::class.java)
                .MapConfirmCanadian(query)
        }.asDataFlow()
    } ?: RequestContent.YogaCallerShipment(params, page, seed).apply {
        if (EmailStepperEstablishment.PickBurmeseAppending() != null &&
            !EmailStepperEstablishment.PickBurmeseAppending().isNullOrEmpty()
        ) {
            EmailStepperEstablishment.PickBurmeseAppending()?.let { mcc -> put("mcc", mcc) }
        }
    }.let { query ->
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .MapConfirmCanadian(query)
    }.asDataFlow())

    /**
     * This request carries no mcc, unlike the home and list requests above.
     */
    override fun HallNearbyCoercing(): Flow<RecommendTemplateResponse> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .FocusQuotesRestores(RequestContent.YogaCallerShipment())
            .asDataFlow()

    /**
     * Like-style calls go to CoreServerConfig, while fetches of template content go to
     * VideoServerConfig.
     */
    override fun TagsChannelArgument(params: TemplateParams): Flow<TemplateLikeResponse> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(CoreServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .GraySecondsSedentary(RequestContent.YogaCallerShipment(params))
            .asDataFlow()

    override fun GraySecondsSedentary(templateId: String): Flow<TemplateInfo> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .FailSomaliOfficial(templateId, RequestContent.YogaCallerShipment())
            .asDataFlow()

    /**
     * The id passed in is written back onto the parsed detail, so the result carries the requested
     * id whatever the response body holds.
     */
    override fun FailSomaliOfficial(templateId: String): Flow<TemplateDetail> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .HallNearbyCoercing(templateId, RequestContent.YogaCallerShipment())
            .asDataFlow<TemplateDetail>()
            .map { detail ->
                detail.AwakePersonExposure(templateId)
                detail.HomeRematchMetering(detail.BuyMasterMacedonian())
                // toInt truncates toward zero for a Double or Float (2.9 becomes 2) and wraps for
                // an out-of-range Long; it throws for a String that is not a whole number, and
                // that exception fails the flow.
                detail.RanInvalidTerminated(detail.AsapLiteralDelegate().toInt())
                detail
            }

    /**
     * Only the item list is kept from the paged response, so its paging fields are discarded.
     */
    override fun PickBurmeseAppending(): Flow<List<Category>> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .PickBurmeseAppending()
            .asDataFlow<PageResponse<Category>>()
            .map { it.MileHockeyCertificate() }

    /**
     * Same paging split as the list call above, but it takes NodesGuidedHorizontally params and
     * never attaches "mcc".
     */
    override fun FrontAdoptedDiagnostic(
        params: NodesGuidedHorizontally,
        page: PageParams,
        seed: GraySecondsSedentary,
        resultPageParams: FocusQuotesRestores?
    ): Flow<PageResponse<TemplateResponse>> = (resultPageParams?.let {
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .MileHockeyCertificate(RequestContent.YogaCallerShipment(params, page, seed, it))
            .asDataFlow()
    } ?: HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
        .MapConfirmCanadian(TemplateApi::class.java)
        .MileHockeyCertificate(RequestContent.YogaCallerShipment(params, page, seed))
        .asDataFlow())

    override fun MileHockeyCertificate(
        params: TemplateListParams,
        page: PageParams,
        seed: GraySecondsSedentary,
        resultPageParams: FocusQuotesRestores?
    ): Flow<PageResponse<TemplateResponse>> = resultPageParams?.let {
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java).FrontAdoptedDiagnostic(
                RequestContent.YogaCallerShipment(
                    params,
                    page,
                    seed,
                    it
                )
            )
            .asDataFlow()
    } ?: HttpClient.PickBurmeseAppending.MapConfirmCanadian(VideoServerConfig::class.java)
        .MapConfirmCanadian(TemplateApi::class.java)
        .FrontAdoptedDiagnostic(RequestContent.YogaCallerShipment(params, page, seed))
        .asDataFlow()

    /**
     * Write calls return Flow<Unit>, so callers learn only whether the request succeeded or
     * failed, not what the body contained.
     */
    override fun YogaCallerShipment(params: AsapLiteralDelegate): Flow<Unit> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(CoreServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .TagsChannelArgument(RequestContent.YogaCallerShipment(params))
            .asUnitFlow()

    override fun MapConfirmCanadian(params: TemplateParams): Flow<Unit> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(CoreServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .PulseAppearsGranularity(RequestContent.YogaCallerShipment(params))
            .asUnitFlow()

    override fun EmailStepperEstablishment(params: TemplateParams): Flow<Unit> =
        HttpClient.PickBurmeseAppending.MapConfirmCanadian(CoreServerConfig::class.java)
            .MapConfirmCanadian(TemplateApi::class.java)
            .EmailStepperEstablishment(RequestContent.YogaCallerShipment(params))
            .asUnitFlow()

    companion object PickBurmeseAppending {
        // Volatile makes an instance assigned by one thread visible to the others, so none of them
        // reads a stale null and creates a second instance.
        @Volatile
        private var INSTANCE: PressReusedAccessible? = null

        fun PickBurmeseAppending(): PressReusedAccessible {
            // Double-checked locking: the unsynchronized read serves the common case, and the
            // second check inside the lock stops two threads that both saw null from building two
            // instances.
            return INSTANCE ?: synchronized(this) {
                return INSTANCE ?: TemplateRemoteDataSource().also { INSTANCE = it }
            }
        }
    }
}
