/*
 * Supplies the Application held by a PulsateAppContextModule through Dagger's Factory interface:
 * get() forwards to the static application helper, which calls the module method and turns a null
 * result into a NullPointerException via checkNotNullFromProvides.
 */
package com.obvora.internal.dagger.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PulsateAppContextModule_ApplicationFactory implements Factory<Application>{
   private final PulsateAppContextModule module;

   public PulsateAppContextModule_ApplicationFactory(PulsateAppContextModule module) {
      this.module = module;
   }

   @Override
   public Application get() {
      return application(this.module);
   }

   public static PulsateAppContextModule_ApplicationFactory create(PulsateAppContextModule module) {
      return new PulsateAppContextModule_ApplicationFactory(module);
   }

   /**
    * Usable without a factory instance; get() also routes through here, so both paths share the
    * same null check.
    */
   public static Application application(PulsateAppContextModule instance) {
      return Preconditions.checkNotNullFromProvides(instance.application());
   }
}
