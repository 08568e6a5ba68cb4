/*
 * Hands creation of AndroidIdProvider to the AppModule method, passing it a Context from the held
 * provider. A null result is rejected instead of being given to the object graph.
 */
package ir.calvarex.calvarex_driver.activity.Utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAndroidIdProviderFactory implements Factory<AndroidIdProvider> {
  private final Provider<Context> ctxProvider;

  public AppModule_ProvideAndroidIdProviderFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public AndroidIdProvider get() {
    // Each call runs the module method again, so any reuse of one instance has to come from that
    // method or from outside this factory.
    return provideAndroidIdProvider(ctxProvider.get());
  }

  public static AppModule_ProvideAndroidIdProviderFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideAndroidIdProviderFactory(ctxProvider);
  }

  public static AndroidIdProvider provideAndroidIdProvider(Context ctx) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAndroidIdProvider(ctx));
  }
}
