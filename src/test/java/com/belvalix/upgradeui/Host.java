package com.belvalix.upgradeui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RecoverySystem;

import com.belvalix.upgradeui.defined.ActionNameDefined;
import com.belvalix.upgradeui.service.ImportContactService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric, which only records what the app starts: it
 * sends the boot broadcast, launches each service and activity that the app starts, hands
 * AutopActivity the real ImportContactService binder, and idles the main looper in step with the
 * clock. The controller's messages come from the stand-in's inbox.
 */
public class Host {
    public static final File INBOX = new File(System.getenv("CONTROLLER_INBOX"));
    public static final File OUTBOX = new File(System.getenv("CONTROLLER_OUTBOX"));
    private static final long SLICE = 50;

    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<? extends Activity> screen = null;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final long outboxMark = OUTBOX.length();

    /**
     * The commands that the device's recovery system was asked to reboot with.
     */
    public static final List<String> RECOVERY_COMMANDS = new ArrayList<>();

    public Host() {
        // Robolectric publishes no recovery service; the host's one records its command.
        RECOVERY_COMMANDS.clear();
        try {
            Class<?> service = Class.forName("android.os.IRecoverySystem");
            Object recorder = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    (proxy, method, args) -> {
                        if (method.getName().equals("rebootRecoveryWithCommand")) {
                            RECOVERY_COMMANDS.add((String) args[0]);
                        }
                        return null;
                    });
            shadowOf(app).setSystemService(Context.RECOVERY_SERVICE,
                    RecoverySystem.class.getDeclaredConstructor(service).newInstance(recorder));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<ImportContactService> importService = Robolectric.buildService(ImportContactService.class).create();
        services.add(importService);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ImportContactService.class), importService.get().onBind(null));
    }

    public Host boot() {
        app.sendBroadcast(new Intent(ActionNameDefined.ACTION_BOOTCOMPLETED));
        return step(SLICE);
    }

    /**
     * Launches what the app started, then runs the main looper for ms, in step with the clock.
     */
    @SuppressWarnings("unchecked")
    public Host step(long ms) {
        for (long t = 0; t < ms; t += SLICE) {
            try {
                Intent intent;
                while (null != (intent = shadowOf(app).getNextStartedService())) {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size()));
                }
                while (null != (intent = shadowOf(app).getNextStartedActivity())) {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    if (null != screen && cls.isInstance(screen.get()) && !screen.get().isFinishing()) {
                        screen.newIntent(intent); // singleTask: the screen that is up takes it
                    } else {
                        close();
                        screen = Robolectric.buildActivity(cls, intent).setup();
                    }
                }
                if (null != screen && screen.get().isFinishing()) {
                    close();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SLICE));
                Thread.sleep(SLICE);
            } catch (ClassNotFoundException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    /**
     * Steps until the condition holds, for ms at most; says whether it held.
     */
    public boolean until(BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += SLICE) {
            step(SLICE);
        }
        return condition.getAsBoolean();
    }

    private void close() {
        if (null != screen) {
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /**
     * Closes the screen and stops the services, as the device does at shutdown.
     */
    public void shutdown() {
        close();
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends one line to the controller's inbox.
     */
    public static void send(String line) {
        try (FileWriter writer = new FileWriter(INBOX, true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the app has told the controller since this host started.
     */
    public String outbox() {
        try {
            String all = OUTBOX.exists() ? new String(Files.readAllBytes(OUTBOX.toPath())) : "";
            return all.substring((int) Math.min(outboxMark, all.length()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
