/*
 * Queries the tags of a list of resource ids through an internal ListTagsByResourceIds call, built
 * as either a ROA or an RPC request. The constructor copies the endpoint settings from the builder
 * and creates a TagStrongServiceImpl fallback whose cache write does nothing and whose own
 * failover rethrows. doRequest builds the request and passes it, with the caller's ids and a
 * visitor over the built request's id list, to the inherited listTagResourceFormServer. doFailover
 * first asks the fallback service, and only if that throws does it use the inherited cached-result
 * path.
 */
package com.aliyun.ram.ext.tag.impl;

import com.aliyun.ram.RamException;
import com.aliyun.ram.ext.tag.TagAuthBuilder;
import com.aliyun.ram.ext.tag.exception.TagAuthException;
import com.aliyun.ram.ext.tag.model.InnerListTagsByResourceIdsRoaRequest;
import com.aliyun.ram.ext.tag.model.InnerListTagsByResourceIdsRpcRequest;
import com.aliyun.ram.ext.tag.model.ListTagResourcesRequest;
import com.aliyun.ram.ext.tag.service.TagQueryService;
import com.aliyuncs.AcsRequest;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.tag_inner.model.v20181109.InnerListTagsByResourceIdsResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TagWeakServiceImpl extends AbstractTagQueryServiceImpl {
    private static final Logger logger = LoggerFactory.getLogger(TagWeakServiceImpl.class);

    private final String product;

    private final String version;

    private final String action;

    private final String locationProduct;

    private final String endpointType;

    private TagAuthBuilder.InterfaceType interfaceType;

    private TagQueryService tagFailoverQueryService;


    public TagWeakServiceImpl(TagAuthBuilder tagAuthBuilder){
        super(tagAuthBuilder);
        this.product = tagAuthBuilder.getProduct();
        this.version = tagAuthBuilder.getVersion();
        this.action = tagAuthBuilder.getAction();
        this.locationProduct = tagAuthBuilder.getProduct();
        this.endpointType = tagAuthBuilder.getEndpointType();
        this.interfaceType = tagAuthBuilder.getInterfaceType();

        // Because this fallback's failover rethrows instead of recovering, any failure it meets
        // comes back to the catch in doFailover below, and its empty cache hook leaves the
        // failover cache to this class.
        this.tagFailoverQueryService = new TagStrongServiceImpl(tagAuthBuilder) {
            @Override
            protected void addResultToFailoverCache(ListTagResourcesRequest request, List<InnerListTagsByResourceIdsResponse.TagResource> result) {

            }

            @Override
            protected List<InnerListTagsByResourceIdsResponse.TagResource> doFailover(ListTagResourcesRequest request, RamException e) throws RamException {
                throw e;
            }
        };
    }

    @Override
    protected List<InnerListTagsByResourceIdsResponse.TagResource> doRequest(final ListTagResourcesRequest request) throws TagAuthException, ClientException {
        AcsRequest<InnerListTagsByResourceIdsResponse> acsRequest = null;
        ListRequestResourceIdsVisitor visitor = null;
        // Only an exact ROA value picks the ROA form; any other value, null included, takes the
        // RPC branch, because the constant is the receiver of equals.
        if (TagAuthBuilder.InterfaceType.ROA.equals(interfaceType)){
            final InnerListTagsByResourceIdsRoaRequest roaRequest = new InnerListTagsByResourceIdsRoaRequest(
                    product, version, action,locationProduct,endpointType);
            // The ROA request gets the caller's ids here and no resource type, while the RPC
            // branch sets the resource type and gives the request ids only through its visitor.
            roaRequest.setResourceIds(request.getResourceIds());
            roaRequest.setTagOwnerUid(request.getTagOwnerUid());
            roaRequest.setSysRegionId(request.getSysRegionId());
            acsRequest = roaRequest;
            // The visitor lets the shared base logic read and replace the id list on whichever
            // concrete request was built, without knowing its type.
            visitor = new ListRequestResourceIdsVisitor() {
                @Override
                public List<String> getResourceIds() {
                    return roaRequest.getResourceIds();
                }

                @Override
                public void setResourceIds(List<String> resourceIds) {
                    roaRequest.setResourceIds(resourceIds);
                }
            };

        }else {
            final InnerListTagsByResourceIdsRpcRequest rpcRequest = new InnerListTagsByResourceIdsRpcRequest(
                    product, version, action,locationProduct,endpointType);
            rpcRequest.setSysRegionId(request.getSysRegionId());
            rpcRequest.setTagOwnerUid(request.getTagOwnerUid());
            rpcRequest.setResourceType(request.getResourceType());
            acsRequest = rpcRequest;
            visitor = new ListRequestResourceIdsVisitor() {
                @Override
                public List<String> getResourceIds() {
                    return rpcRequest.getResourceIds();
                }

                @Override
                public void setResourceIds(List<String> resourceIds) {
                    rpcRequest.setResourceIds(resourceIds);
                }
            };
        }

        // The original id list is passed separately from the request, so the base method still has
        // the caller's ids even if the visitor replaces the request's list.
        return listTagResourceFormServer(acsRequest,request.getResourceIds(),visitor);

    }


    @Override
    protected List<InnerListTagsByResourceIdsResponse.TagResource> doFailover(ListTagResourcesRequest request, RamException e) throws RamException {
        // The fallback's result is added to this class's failover cache before it is returned; any
        // exception from the fallback or from the cache write lands in the catch.
        try {
            List<InnerListTagsByResourceIdsResponse.TagResource> result = tagFailoverQueryService.listTagResource(request);
            addResultToFailoverCache(request, result);
            return result;

        } catch (Exception e1) {
            logger.error("listTagResource doFailover error,msg:{},request:{}",e.getMessage(),request,e);
            // The original exception e, not the fallback's e1, is logged and handed on, so the
            // cached path sees the first failure.
            return doFailoverWithCache(request, e);
        }

    }


    public String getProduct() {
        return product;
    }

    public String getVersion() {
        return version;
    }

    public String getAction() {
        return action;
    }

    public String getLocationProduct() {
        return locationProduct;
    }

    public String getEndpointType() {
        return endpointType;
    }

    public TagAuthBuilder.InterfaceType getInterfaceType() {
        return interfaceType;
    }

    public TagQueryService getTagFailoverQueryService() {
        return tagFailoverQueryService;
    }

    /**
     * interfaceType is read on each doRequest call, so a change here applies to the next request.
     */
    public void setInterfaceType(TagAuthBuilder.InterfaceType interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void setTagFailoverQueryService(TagQueryService tagFailoverQueryService) {
        this.tagFailoverQueryService = tagFailoverQueryService;
    }
}
