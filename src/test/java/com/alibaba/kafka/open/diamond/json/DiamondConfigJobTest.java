/*
 * Starts a Spring context whose Diamond-backed config beans read their first content from seed
 * files in a temporary directory, then checks the parsed values. It also checks that a later
 * publish updates the live beans and the enum registry, and that the session bean's writes land in
 * the store under its own data id.
 */
package com.alibaba.kafka.open.diamond.json;

import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;
import com.alibaba.kafka.open.diamond.KafkaCommonConfig;
import com.alibaba.kafka.open.diamond.json.pretend.PretendAPIConfig;
import com.alibaba.kafka.open.diamond.json.pretend.PretendAdminUserConfig;
import com.alibaba.kafka.open.diamond.json.pretend.PretendSessionConfig;
import com.alibaba.kafka.open.diamond.json.v3console.ProviderAddrConfig;
import com.alibaba.kafka.open.enums.DeployEnvEnum;
import com.alibaba.kafka.open.enums.ViperChannelEnum;
import com.alibaba.kafka.open.util.ONSDiamond;
import com.alibaba.kafka.open.util.VersionUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K9: the Diamond-fed beans in a Spring context, seeded from files, following publishes.
 */
class DiamondConfigJobTest {

    /**
     * Every seeded data id and every publish uses this group; seed files sit in a subdirectory
     * with this name.
     */
    private static final String GROUP = "KAFKA_CONSOLE_GROUP";

    @TempDir
    Path seed;

    /**
     * Writes one seed file at seed/GROUP/dataId in UTF-8, creating the group directory first.
     */
    private void seedFile(String dataId, String content) throws Exception {
        Files.createDirectories(seed.resolve(GROUP));
        Files.write(seed.resolve(GROUP).resolve(dataId), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void beansLoadSeededConfigAndFollowPublishes() throws Exception {
        seedFile("com.alibaba.kafka.diamond.adminUserWhiteList", "[\"admin1\"]");
        seedFile("com.alibaba.kafka.diamond.apiCodeBlackList", "[101,102]");
        seedFile("com.alibaba.kafka.diamond.v3consoleAddrConfigs",
                "[{\"regionId\":\"cn-test\",\"appName\":\"kafka-v3console\",\"vpcId\":\"vpc-1\","
                        + "\"privateIp\":\"127.0.0.1\",\"port\":8080,\"allowedUserIds\":[\"u1\"]}]");
        // CommonConfig is properties text with CRLF line ends; defaultV0Version is the value the
        // version conversion checked below returns.
        seedFile("com.alibaba.kafka.diamond.CommonConfig",
                "defaultV0Version=8.0.1.100-2020010101\r\ndefaultV26Version=8.2.6.1-2023010101\r\nuseNewKafkaType=true");
        // The property is set before refresh, where the beans' init methods run, and cleared right
        // after, so it does not outlast this test.
        System.setProperty("diamond.seed.dir", seed.toString());
        OnsOpenConfigDo configDo = new OnsOpenConfigDo();
        configDo.setDeployEnvEnum(DeployEnvEnum.DAILY_TEST);

        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
            // The context gets this prebuilt OnsOpenConfigDo with DAILY_TEST, the same env the
            // publishes and reads below pass to ONSDiamond.
            ctx.registerBean(OnsOpenConfigDo.class, () -> configDo);
            ctx.register(PretendAPIConfig.class, PretendAdminUserConfig.class, PretendSessionConfig.class,
                    ProviderAddrConfig.class);
            // These two beans are plain classes registered with "init" as their init method, so
            // their loading runs during refresh.
            ctx.registerBean(KafkaCommonConfig.class, bd -> bd.setInitMethodName("init"));
            ctx.registerBean(ViperChannelDiamondListener.class, bd -> bd.setInitMethodName("init"));
            ctx.refresh();
            System.clearProperty("diamond.seed.dir");

            PretendAdminUserConfig admins = ctx.getBean(PretendAdminUserConfig.class);
            assertTrue(admins.hasPretendPermission("admin1"));
            assertFalse(admins.hasPretendPermission("admin2"));
            // The two codes in the seeded black list give a list of size 2.
            assertEquals(2, ctx.getBean(PretendAPIConfig.class).getBean().size());
            ProviderAddrConfig addr = ctx.getBean(ProviderAddrConfig.class);
            assertTrue(addr.isV3ConsoleOpend("cn-test", "u1"));
            assertFalse(addr.isV3ConsoleOpend("cn-test", "u2"));
            // The one-argument overload is false for a region with no entry.
            assertFalse(addr.isV3ConsoleOpend("cn-other"));
            // CommonDiamondProperty, filled by KafkaCommonConfig, feeds VersionUtils.
            assertEquals("8.0.1.100-2020010101", VersionUtils.convertInnerKernelVersion("0.10.2", "professional"));

            // A publish reaches the listeners.
            ONSDiamond.publishSingle(DeployEnvEnum.DAILY_TEST, "com.alibaba.kafka.diamond.adminUserWhiteList", GROUP,
                    "[\"admin2\"]");
            // The new white list replaces the old one rather than adding to it.
            assertTrue(admins.hasPretendPermission("admin2"));
            assertFalse(admins.hasPretendPermission("admin1"));
            ONSDiamond.publishSingle(DeployEnvEnum.DAILY_TEST, "com.alibaba.kafka.diamond.viperChannel", GROUP,
                    "[{\"name\":\"NEW_CHANNEL\",\"channelCode\":77,\"channelId\":\"NEW_ID\",\"desc\":\"new\"}]");
            // The published channel becomes a new ViperChannelEnum constant, found by id, by code
            // and by valueOf as the same instance.
            ViperChannelEnum added = ViperChannelEnum.getEnumNoDefaultById("NEW_ID");
            assertNotNull(added);
            assertEquals("NEW_CHANNEL", added.name());
            assertSame(added, ViperChannelEnum.getEnumByCode(77));
            assertSame(added, ViperChannelEnum.valueOf("NEW_CHANNEL"));

            // The session bean writes back to the store, and a second bean of the store reads it.
            PretendSessionConfig sessions = ctx.getBean(PretendSessionConfig.class);
            PretendSessionConfig.PretendUserInfoModel model = new PretendSessionConfig.PretendUserInfoModel();
            model.setPretendedUserId("target");
            sessions.saveUserInfo("admin2", "s1", model);
            // The store content under the session bean's data id is read back directly and holds
            // the saved model as JSON.
            assertTrue(ONSDiamond.getConfig(DeployEnvEnum.DAILY_TEST, sessions.dataId(), GROUP, 1000)
                    .contains("\"pretendedUserId\":\"target\""));
            assertEquals("target", sessions.getUserInfo("admin2", "s1").getPretendedUserId());
            // After removal the lookup gives null.
            sessions.removeUserInfo("admin2", "s1");
            assertNull(sessions.getUserInfo("admin2", "s1"));
        }
    }
}
