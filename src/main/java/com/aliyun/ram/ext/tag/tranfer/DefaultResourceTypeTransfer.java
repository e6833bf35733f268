/*
 * Turns a service and resource type into a tag resource type code of the form
 * ALIYUN::service::type. With a query service and a non-empty region id, it first asks that
 * service for the tag product and tag resource type, and replaces each input only when the
 * returned value is not blank. The built key is then looked up case-sensitively in a fixed table,
 * and if it is absent the key is returned upper-cased. The two-argument transform always throws
 * UnsupportedOperationException.
 */
package com.aliyun.ram.ext.tag.tranfer;

import com.aliyun.ram.ext.tag.exception.TagAuthException;
import com.aliyun.ram.ext.tag.impl.AbstractTagQueryServiceImpl;
import com.aliyun.ram.ext.tag.service.TagResourceTypeQueryService;
import com.aliyuncs.tag_inner.model.v20181109.ListSupportRamTagResourceTypesResponse;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultResourceTypeTransfer implements IResourceTypeTransfer{

    private static final Logger log = LoggerFactory.getLogger(DefaultResourceTypeTransfer.class);
    private static final Logger logger = LoggerFactory.getLogger(AbstractTagQueryServiceImpl.class);


    public static final String TAG_RESOURCE_CODE_DELIMITER = "::";
    public static final String RESOURCE_CODE_PREFIX = "ALIYUN::";

    /**
     * With no query service, transform skips the remote lookup and builds the key straight from
     * its inputs.
     */
    public DefaultResourceTypeTransfer() {
        this.tagResourceTypeQueryService = null;
    }

    public DefaultResourceTypeTransfer(TagResourceTypeQueryService tagResourceTypeQueryService) {
        this.tagResourceTypeQueryService = tagResourceTypeQueryService;
    }

    private final TagResourceTypeQueryService tagResourceTypeQueryService;

    @Override
    public String transform(String regionId,String service, String resourceType){
        String transformService = service;
        String transformResourceType =  resourceType;
        // The query takes resourceType before service; a TagAuthException is logged and the
        // unchanged inputs are used.
        if(tagResourceTypeQueryService != null && StringUtils.isNotEmpty(regionId)){
            try{
                ListSupportRamTagResourceTypesResponse.RamTagResourceTypesModel resourceTypesModel = tagResourceTypeQueryService.querySupportRamTagResourceTypes(regionId, resourceType, service);
                if(null != resourceTypesModel){
                    String tagProduct = resourceTypesModel.getTagProduct();
                    // A blank or null tagProduct keeps the caller's service.
                    transformService = !StringUtils.isNotBlank(tagProduct) ? service : tagProduct;
                    String tagResourceType = resourceTypesModel.getTagResourceType();
                    transformResourceType = !StringUtils.isNotBlank(tagResourceType) ? transformResourceType : tagResourceType;
                }
            }catch (TagAuthException e){
                logger.error("transform regionId:{}, service:{}, resourceType:{}, querySupportRamTagResourceTypes error:{}",new Object[]{regionId,service,resourceType,e.getMessage(),e});
            }
        }
        String key = new StringBuilder(RESOURCE_CODE_PREFIX).append(transformService).append(TAG_RESOURCE_CODE_DELIMITER).append(transformResourceType).toString();
        // Example: service "rds" and type "dbinstance" give key "ALIYUN::rds::dbinstance", found
        // in the table, so the result is "ALIYUN::RDS::INSTANCE"; service "ecs" and type
        // "instance" are not in the table, giving "ALIYUN::ECS::INSTANCE". Input "RDS" would miss
        // the lower-case entry and yield "ALIYUN::RDS::DBINSTANCE".
        return rgToTagResourceTypeMap.containsKey(key)?rgToTagResourceTypeMap.get(key):key.toUpperCase();
    }

    @Override
    public String transform(String service, String resourceType) {

        throw new UnsupportedOperationException();
    }

    /**
     * Keys are prefixed codes with lower-case parts, as transform builds them before upper-casing;
     * the table is filled once in the static block and only read afterwards.
     */
    private static Map<String,String> rgToTagResourceTypeMap = new HashMap<String, String>(16);
    static {
        // bandwidthpackage
        rgToTagResourceTypeMap.put("ALIYUN::bandwidthpackage::bandwidthpackage","ALIYUN::VPC::COMMONBANDWIDTHPACKAGE");

        // dds
        rgToTagResourceTypeMap.put("ALIYUN::dds::dbinstance","ALIYUN::DDS::INSTANCE");

        // eip
        rgToTagResourceTypeMap.put("ALIYUN::eip::eip", "ALIYUN::VPC::EIP");

        // hcs-sgw
        rgToTagResourceTypeMap.put("ALIYUN::hcs-sgw::gateway", "ALIYUN::HCS_SGW::GATEWAY");

        // polardb
        rgToTagResourceTypeMap.put("ALIYUN::polardb::dbcluster","ALIYUN::POLARDB::CLUSTER");

        // rds
        rgToTagResourceTypeMap.put("ALIYUN::rds::dbinstance", "ALIYUN::RDS::INSTANCE");

        // slb
        rgToTagResourceTypeMap.put("ALIYUN::slb::loadbalancer", "ALIYUN::SLB::INSTANCE");

        // hcs-sgw
        rgToTagResourceTypeMap.put("ALIYUN::hcs-sgw::storagebundle", "ALIYUN::HCS_SGW::STORAGEBUNDLE");

        // test
        rgToTagResourceTypeMap.put("ALIYUN::test_service::test_type","ALIYUN::TESTPRODUCT::TESTTYPE");
    }
}
