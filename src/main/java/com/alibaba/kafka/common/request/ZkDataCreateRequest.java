/*
 * Describes a node write: string data, a create-mode flag and a list of access-control entries,
 * each entry a nested ACLRequest bean of three strings. The request only stores these values. It
 * neither parses permString nor checks createModeFlag against any set of modes. Inherited fields
 * are appended when the request is printed.
 */
package com.alibaba.kafka.common.request;

import java.io.Serializable;
import java.util.List;

public class ZkDataCreateRequest extends ZkDataBaseRequest {
  private String data;
  // persistent node
  private int createModeFlag = 0;
  /**
   * Null until set. Nothing here treats null differently from an empty list.
   */
  private List<ACLRequest> aclRequestList;

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  public int getCreateModeFlag() {
    return createModeFlag;
  }

  public void setCreateModeFlag(int createModeFlag) {
    this.createModeFlag = createModeFlag;
  }

  public List<ACLRequest> getAclRequestList() {
    return aclRequestList;
  }

  public void setAclRequestList(List<ACLRequest> aclRequestList) {
    this.aclRequestList = aclRequestList;
  }

  public static class ACLRequest implements Serializable {
    /**
     * Fixed so serialized ACLRequest objects stay readable from one build to the next. Changing it
     * makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -3033940356741401863L;
    private String permString;
    private String scheme;
    private String id;

    public String getPermString() {
      return permString;
    }

    public void setPermString(String permString) {
      this.permString = permString;
    }

    public String getScheme() {
      return scheme;
    }

    public void setScheme(String scheme) {
      this.scheme = scheme;
    }

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    @Override
    public String toString() {
      return "ACLRequest{" +
                 "permString='" + permString + '\'' +
                 ", scheme='" + scheme + '\'' +
                 ", id='" + id + '\'' +
                 '}';
    }
  }

  @Override
  public String toString() {
    return "ZkDataCreateRequest{" +
               "data='" + data + '\'' +
               ", createModeFlag=" + createModeFlag +
               ", aclRequestList=" + aclRequestList +
               "} " + super.toString();
  }
}
