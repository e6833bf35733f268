/*
 * Carries one nameserver settings row: id, two timestamps, region, console and Kafka endpoints
 * with their VIP variants, a version, capacity text, a type code and VPC fields. equals, hashCode
 * and toString each cover all thirteen fields, so two objects are equal exactly when every field
 * matches. Equal objects therefore always produce the same hash, and instances can serve as keys
 * in hash-based collections as long as their fields are not changed while they are stored there.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class NameserverInfoDo
{
    private Long id;

    private Date gmtCreate;

    private Date gmtModified;

    private String regionId;

    private String consoleServer;

    private String consoleVipServer;

    private String kafkaServer;

    private String kafkaVipServer;

    /**
     * A boxed Integer, so it may be null; equals and hashCode handle that case, treating two nulls
     * as equal.
     */
    private Integer version;

    private String capacityInfo;

    /**
     * Primitive, so it defaults to 0 and is compared with != rather than equals.
     */
    private int nameserverType;

    private String vpcId;

    private String cidrBlock;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Date getGmtCreate()
    {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate)
    {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified()
    {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified)
    {
        this.gmtModified = gmtModified;
    }

    public String getRegionId()
    {
        return regionId;
    }

    public void setRegionId(String regionId)
    {
        this.regionId = regionId;
    }

    public String getConsoleServer()
    {
        return consoleServer;
    }

    public void setConsoleServer(String consoleServer)
    {
        this.consoleServer = consoleServer;
    }

    public String getConsoleVipServer()
    {
        return consoleVipServer;
    }

    public void setConsoleVipServer(String consoleVipServer)
    {
        this.consoleVipServer = consoleVipServer;
    }

    public String getKafkaServer()
    {
        return kafkaServer;
    }

    public void setKafkaServer(String kafkaServer)
    {
        this.kafkaServer = kafkaServer;
    }

    public String getKafkaVipServer()
    {
        return kafkaVipServer;
    }

    public void setKafkaVipServer(String kafkaVipServer)
    {
        this.kafkaVipServer = kafkaVipServer;
    }

    public Integer getVersion()
    {
        return version;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    public String getCapacityInfo()
    {
        return capacityInfo;
    }

    public void setCapacityInfo(String capacityInfo)
    {
        this.capacityInfo = capacityInfo;
    }

    public int getNameserverType()
    {
        return nameserverType;
    }

    public void setNameserverType(int nameserverType)
    {
        this.nameserverType = nameserverType;
    }

    public String getVpcId()
    {
        return vpcId;
    }

    public void setVpcId(String vpcId)
    {
        this.vpcId = vpcId;
    }

    public String getCidrBlock()
    {
        return cidrBlock;
    }

    public void setCidrBlock(String cidrBlock)
    {
        this.cidrBlock = cidrBlock;
    }

    /**
     * Calls getTime() on both timestamps, so gmtCreate and gmtModified must be non-null before
     * calling this, or it throws NullPointerException. Every other field prints null as text, and
     * the timestamps appear as epoch milliseconds rather than formatted dates.
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("gmtCreate", gmtCreate.getTime())
                .append("gmtModified", gmtModified.getTime())
                .append("regionId", regionId)
                .append("consoleServer", consoleServer)
                .append("consoleVipServer", consoleVipServer)
                .append("kafkaServer", kafkaServer)
                .append("kafkaVipServer", kafkaVipServer)
                .append("version", version)
                .append("capacityInfo", capacityInfo)
                .append("nameserverType", nameserverType)
                .append("vpcId", vpcId)
                .append("cidrBlock", cidrBlock)
                .toString();
    }

    /**
     * Returns early on the same reference, then requires a NameserverInfoDo, then asks the other
     * object's canEqual, and only then compares fields in declaration order. The first mismatch
     * returns false, and the Date fields match only when they hold the same millisecond value.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof NameserverInfoDo))
        {
            return false;
        }
        NameserverInfoDo other = (NameserverInfoDo) o;
        // The check runs on the other object with this as argument, so a subclass whose canEqual
        // accepts only its own type makes equality fail from both sides and keeps equals
        // symmetric.
        if (!other.canEqual(this))
        {
            return false;
        }
        Object this$id = getId();
        Object other$id = other.getId();
        // Null-safe comparison repeated for each object field: two nulls count as equal, one null
        // against a value does not, and otherwise the field's own equals decides.
        if (this$id == null ? other$id != null : !this$id.equals(other$id))
        {
            return false;
        }
        Object this$gmtCreate = getGmtCreate();
        Object other$gmtCreate = other.getGmtCreate();
        if (this$gmtCreate == null ? other$gmtCreate != null : !this$gmtCreate.equals(other$gmtCreate))
        {
            return false;
        }
        Object this$gmtModified = getGmtModified();
        Object other$gmtModified = other.getGmtModified();
        if (this$gmtModified == null ? other$gmtModified != null : !this$gmtModified.equals(other$gmtModified))
        {
            return false;
        }
        Object this$regionId = getRegionId();
        Object other$regionId = other.getRegionId();
        if (this$regionId == null ? other$regionId != null : !this$regionId.equals(other$regionId))
        {
            return false;
        }
        Object this$consoleServer = getConsoleServer();
        Object other$consoleServer = other.getConsoleServer();
        if (this$consoleServer == null ? other$consoleServer != null : !this$consoleServer.equals(other$consoleServer))
        {
            return false;
        }
        Object this$consoleVipServer = getConsoleVipServer();
        Object other$consoleVipServer = other.getConsoleVipServer();
        if (this$consoleVipServer == null ? other$consoleVipServer != null : !this$consoleVipServer.equals(other$consoleVipServer))
        {
            return false;
        }
        Object this$kafkaServer = getKafkaServer();
        Object other$kafkaServer = other.getKafkaServer();
        if (this$kafkaServer == null ? other$kafkaServer != null : !this$kafkaServer.equals(other$kafkaServer))
        {
            return false;
        }
        Object this$kafkaVipServer = getKafkaVipServer();
        Object other$kafkaVipServer = other.getKafkaVipServer();
        if (this$kafkaVipServer == null ? other$kafkaVipServer != null : !this$kafkaVipServer.equals(other$kafkaVipServer))
        {
            return false;
        }
        Object this$version = getVersion();
        Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version))
        {
            return false;
        }
        Object this$capacityInfo = getCapacityInfo();
        Object other$capacityInfo = other.getCapacityInfo();
        if (this$capacityInfo == null ? other$capacityInfo != null : !this$capacityInfo.equals(other$capacityInfo))
        {
            return false;
        }
        // Primitive int, so a plain inequality replaces the null-safe pattern used for the object
        // fields.
        if (getNameserverType() != other.getNameserverType())
        {
            return false;
        }
        Object this$vpcId = getVpcId();
        Object other$vpcId = other.getVpcId();
        if (this$vpcId == null ? other$vpcId != null : !this$vpcId.equals(other$vpcId))
        {
            return false;
        }
        Object this$cidrBlock = getCidrBlock();
        Object other$cidrBlock = other.getCidrBlock();
        // The last field's comparison becomes the result, which is why this step has no separate
        // false branch.
        return this$cidrBlock == null ? other$cidrBlock == null : this$cidrBlock.equals(other$cidrBlock);
    }

    /**
     * A protected hook that a subclass can override to refuse equality with plain NameserverInfoDo
     * instances; equals relies on it to stay symmetric.
     */
    protected boolean canEqual(Object other)
    {
        return other instanceof NameserverInfoDo;
    }

    /**
     * Folds the same thirteen fields that equals compares, in the same order, as result = result *
     * 59 + fieldHash, starting from 1. A null field contributes 43, and int overflow wraps
     * silently, which is harmless for a hash.
     */
    @Override
    public int hashCode()
    {
        int PRIME = 59;
        int result = 1;
        Object $id = getId();
        // With id null the result is 1 * 59 + 43 = 102, and a null gmtCreate next gives 102 * 59 +
        // 43 = 6061.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $gmtCreate = getGmtCreate();
        result = result * PRIME + ($gmtCreate == null ? 43 : $gmtCreate.hashCode());
        Object $gmtModified = getGmtModified();
        result = result * PRIME + ($gmtModified == null ? 43 : $gmtModified.hashCode());
        Object $regionId = getRegionId();
        result = result * PRIME + ($regionId == null ? 43 : $regionId.hashCode());
        Object $consoleServer = getConsoleServer();
        result = result * PRIME + ($consoleServer == null ? 43 : $consoleServer.hashCode());
        Object $consoleVipServer = getConsoleVipServer();
        result = result * PRIME + ($consoleVipServer == null ? 43 : $consoleVipServer.hashCode());
        Object $kafkaServer = getKafkaServer();
        result = result * PRIME + ($kafkaServer == null ? 43 : $kafkaServer.hashCode());
        Object $kafkaVipServer = getKafkaVipServer();
        result = result * PRIME + ($kafkaVipServer == null ? 43 : $kafkaVipServer.hashCode());
        Object $version = getVersion();
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        Object $capacityInfo = getCapacityInfo();
        result = result * PRIME + ($capacityInfo == null ? 43 : $capacityInfo.hashCode());
        // Adds the raw type code, so a type of 0 adds 0 here and not the 43 that stands in for
        // null fields.
        result = result * PRIME + getNameserverType();
        Object $vpcId = getVpcId();
        result = result * PRIME + ($vpcId == null ? 43 : $vpcId.hashCode());
        Object $cidrBlock = getCidrBlock();
        result = result * PRIME + ($cidrBlock == null ? 43 : $cidrBlock.hashCode());
        return result;
    }
}
