/*
 * Builds the configuration for resource-group gateway authorization, reusing the tag-authorization
 * settings it inherits and adding a tag switch, a dynamic controller and cache limits for rgId
 * lookups. configFromTagAuth switches tag auth on and fills each inherited setting still unset
 * here from a given TagAuthBuilder, while build hands this whole object to
 * RamRgGwAuthExtProcessorImpl. The controller created at field initialization also receives the
 * SLS logger factory whenever one is set, so the two share it.
 */
package com.aliyun.ram.ext.rg;

import com.aliyun.itgov.sdk.common.availability.config.ClientAvailabilityConfig;
import com.aliyun.itgov.sdk.common.availability.service.ClientAvailabilityService;
import com.aliyun.itgov.sdk.common.log.SlsLoggerFactory;
import com.aliyun.ram.ext.RamAuthExtProcessor;
import com.aliyun.ram.ext.rg.impl.RgGwAuthControllerImpl;
import com.aliyun.ram.ext.rg.service.RgGwAuthController;
import com.aliyun.ram.ext.tag.TagAuthBuilder;
import com.aliyun.ram.ext.tag.model.Area;
import com.aliyun.ram.ext.tag.service.ArnResolveService;
import com.aliyun.ram.ext.tag.service.TagAuthGrayController;
import com.aliyun.ram.ext.tag.service.TagQueryService;
import com.aliyun.ram.ext.tag.tranfer.IResourceTypeTransfer;

import lombok.Data;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 资源组网关验权配置类
 */
@Data
public class RgGwAuthBuilder extends TagAuthBuilder {

    /**
     * tag验权开关
     */
    private Boolean tagAuthEnabled = false;
    /**
     * 资源组网关动态配置
     */
    private RgGwAuthController rgGwAuthController = new RgGwAuthControllerImpl();


    /**
     * Kept on this class alongside the inherited settings; toString below does not print it.
     */
    private boolean openTracing;

    /**
     * rgId的缓存过期
     * 默认缓存超时为:10000ms(10s)
     */
    private Long rgIdCacheExpireMs = 10_000L;

    /**
     * rgId的缓存大小
     * 默认缓存大小为:5000
     */
    private Long rgIdCacheMaxSize = 5_000L;


    /**
     * 不支持该方法，使用rgGwAuthController
     */
    @Deprecated
    @Override
    public TagAuthGrayController getTagAuthGrayController() {
        // Any caller that asks this builder for the tag gray controller gets this exception,
        // including the tag processor's constructor, which reads it unconditionally.
        throw new UnsupportedOperationException("Resource group gateway auth no support tag auth gray controller,use rgGwAuthController.");
    }

    /**
     * The cast requires rgGwAuthController to still be an RgGwAuthControllerImpl; a different
     * implementation set through the setter makes this throw ClassCastException. The controller is
     * updated before the inherited field is stored.
     */
    @Override
    public void setSlsLoggerFactory(SlsLoggerFactory slsLoggerFactory) {
        ((RgGwAuthControllerImpl) rgGwAuthController).setSlsLoggerFactory(slsLoggerFactory);
        super.setSlsLoggerFactory(slsLoggerFactory);
    }

    /**
     * tag验权和资源组验权基本配置相同，若需要使用资源组验权配置，可以直接从tag验权配置中直接获取
     * @param tagAuthBuilder tag验权配置类
     */
    public void configFromTagAuth(TagAuthBuilder tagAuthBuilder) {
        // A null source turns tag auth off and leaves every other setting untouched.
        if (tagAuthBuilder == null) {
            this.tagAuthEnabled = false;
            return;
        }
        // The switch is turned on before any copying, so it stays true even if the source's fields
        // are themselves null.
        this.tagAuthEnabled = true;
        // Values already set on this builder win; a string counts as unset when null or empty, any
        // other type only when null. For example, a ramUrl of "" here is replaced by the source's
        // ramUrl, while a non-empty one is kept.
        this.setRamUrl(StringUtils.isEmpty(getRamUrl()) ? tagAuthBuilder.getRamUrl() : getRamUrl());
        this.setArnResolveService((ArnResolveService) ObjectUtils.defaultIfNull(getArnResolveService(), tagAuthBuilder.getArnResolveService()));
        this.setWeakTagQueryService((TagQueryService) ObjectUtils.defaultIfNull(getWeakTagQueryService(), tagAuthBuilder.getWeakTagQueryService()));
        this.setResourceTypeTransfer((IResourceTypeTransfer) ObjectUtils.defaultIfNull(getResourceTypeTransfer(), tagAuthBuilder.getResourceTypeTransfer()));
        this.setRegionId((String) ObjectUtils.defaultIfNull(getRegionId(), tagAuthBuilder.getRegionId()));
        this.setInterfaceType((TagAuthBuilder.InterfaceType) ObjectUtils.defaultIfNull(getInterfaceType(), tagAuthBuilder.getInterfaceType()));
        this.setEndpointType(StringUtils.isEmpty(getEndpointType()) ? tagAuthBuilder.getEndpointType() : getEndpointType());
        this.setAction(StringUtils.isEmpty(getAction()) ? tagAuthBuilder.getAction() : getAction());
        this.setVersion(StringUtils.isEmpty(getVersion()) ? tagAuthBuilder.getVersion() : getVersion());
        this.setProduct(StringUtils.isEmpty(getProduct()) ? tagAuthBuilder.getProduct() : getProduct());
        this.setArea((Area) ObjectUtils.defaultIfNull(getArea(), tagAuthBuilder.getArea()));
        this.setSecretKey(StringUtils.isEmpty(getSecretKey()) ? tagAuthBuilder.getSecretKey() : getSecretKey());
        this.setAccessKey(StringUtils.isEmpty(getAccessKey()) ? tagAuthBuilder.getAccessKey() : getAccessKey());
        this.setClientAvailabilityService((ClientAvailabilityService) ObjectUtils.defaultIfNull(getClientAvailabilityService(), tagAuthBuilder.getClientAvailabilityService()));
        this.setAvailabilityConfig((ClientAvailabilityConfig) ObjectUtils.defaultIfNull(getAvailabilityConfig(), tagAuthBuilder.getAvailabilityConfig()));
        // This goes through the override above, so a logger factory taken from the source also
        // reaches rgGwAuthController.
        this.setSlsLoggerFactory((SlsLoggerFactory) ObjectUtils.defaultIfNull(getSlsLoggerFactory(), tagAuthBuilder.getSlsLoggerFactory()));
    }

    /**
     * 构造资源组网关验权器
     */
    @Override
    public RamAuthExtProcessor build() {
        // The processor is given this builder itself and reads its configuration from it.
        return new RamRgGwAuthExtProcessorImpl(this);
    }

    @Override
    public String toString() {
        // Replaces the Lombok-generated string and appends the parent's output under the key
        // "supper".
        return "RgGwAuthBuilder{" +
                "tagAuthEnabled=" + tagAuthEnabled +
                ", rgGwAuthController=" + rgGwAuthController +
                ", rgIdCacheExpireMs=" + rgIdCacheExpireMs +
                ", rgIdCacheMaxSize=" + rgIdCacheMaxSize +
                ", supper=" + super.toString() +
                '}';
    }
}
