/*
 * Maps each serverless spec name to a capacity row and answers per-spec questions from it.
 * Table-backed getters fall back to one shared all-zero row, so an unknown or null spec yields 0
 * rather than an exception. Total disk, tiered store, topic and partition quotas and minimum
 * cluster size ignore the spec and return fixed numbers.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.enums.InstanceSpecTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 规格信息定义
 */
public class ServerlessType {

  /**
   * One capacity row, whose package-private fields are set only through the constructor.
   */
  private static class TypeConf {

    int ioMax;
    int ioMaxRead;
    int ioMaxWrite;
    int diskSizePerNode;
    int tieredStoreSize;
    int cpu;
    int mem;
    double maxByteLimitM;
    int maxNodeSize;

    public TypeConf(int ioMax, int ioMaxRead, int ioMaxWrite, int diskSizePerNode, int tieredStoreSize, int cpu, int mem, double maxByteLimitM, int maxNodeSize) {
      this.ioMax = ioMax;
      this.ioMaxRead = ioMaxRead;
      this.ioMaxWrite = ioMaxWrite;
      this.diskSizePerNode = diskSizePerNode;
      this.tieredStoreSize = tieredStoreSize;
      this.cpu = cpu;
      this.mem = mem;
      this.maxByteLimitM = maxByteLimitM;
      this.maxNodeSize = maxNodeSize;
    }
  }

  /**
   * Shared fallback row for unknown specs. It is not final, so reassigning it changes the fallback
   * for every getter.
   */
  static TypeConf defConf = new TypeConf(0, 0, 0, 0, 0, 0, 0, 0, 0);
  private static final InstanceSpecTypeEnum SPEC_TYPE_SERVERLESS = InstanceSpecTypeEnum.SERVERLESS;

  /**
   * xlarge and 1xlarge hold identical rows, and every row has maxByteLimitM 40 and maxNodeSize 20.
   * From xlarge to 2xlarge, read and write quadruple (200 to 800) while the other figures double;
   * from 2xlarge to 4xlarge, every figure except those two doubles.
   */
  private static Map<String, TypeConf> typeConfigs  = new HashMap<String, TypeConf>(){{

    put("alikafka.serverless.xlarge",new TypeConf(10,200,200,256,1024,2,8,40,20));
    put("alikafka.serverless.1xlarge",new TypeConf(10,200,200,256,1024,2,8,40,20));
    put("alikafka.serverless.2xlarge",new TypeConf(20, 800,800,512,2048,4,16,40,20));
    put("alikafka.serverless.4xlarge",new TypeConf(40, 1600,1600,1024,4096,8,32,40,20));
  }};

  public static Set<String> getAllTypes() {
    return typeConfigs.keySet();
  }
  public static int getIoMax(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).ioMax;
  }
  public static int getIoMaxRead(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).ioMaxRead;
  }
  public static int getIoMaxWrite(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).ioMaxWrite;
  }
  /**
   * Returns 10000 for any spec, including unknown or null ones, boxed as Integer.
   */
  public static Integer getTotalDiskSize(String ioMaxSpec) {
    return 10000;
  }
  public static int getDiskPerNode(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).diskSizePerNode;
  }
  /**
   * Derived from the fixed total, so every spec gets 10000 × 10 = 100000.
   */
  public static int getTieredStoreSize(String ioMaxSpec) {
    return getTotalDiskSize(ioMaxSpec).intValue()*10;
  }
  /**
   * The topic quota (1000) and the partition quota below (40000) are fixed whatever the spec.
   */
  public static int getTopicQuota(String ioMaxSpec) {
    return 1000;
  }
  public static int getPartitionQuota(String ioMaxSpec) {
    return 40000;
  }
  public static double getMaxByteLimitM(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).maxByteLimitM;
  }
  public static int getMaxNodeSize(String ioMaxSpec) {
      return typeConfigs.getOrDefault(ioMaxSpec, defConf).maxNodeSize;
  }
  public static int getCpu(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).cpu;
  }
  public static int getMem(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, defConf).mem;
  }
  public static int getMinClusterSize() {
    return 3;
  }
  /**
   * Looks up with a null default, and since no row is null this acts as a key check; a null spec
   * returns false.
   */
  public static boolean isServerless(String ioMaxSpec) {
    return typeConfigs.getOrDefault(ioMaxSpec, null) != null;
  }
  /**
   * Compares against the enum's name text, so a null spec type returns false.
   */
  public static boolean isServerlessSpecType(String specType) {
    return SPEC_TYPE_SERVERLESS.getName().equals(specType);
  }

  public static InstanceSpecTypeEnum getSpecType() {
    return SPEC_TYPE_SERVERLESS;
  }
}
