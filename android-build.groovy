// Runs inside Maven (gmavenplus-plugin, phase initialize) with `project`, `ant` and `log` bound.
//
// 1. Every resolved dependency of type aar is unzipped to target/aar/<groupId>.<artifactId>/,
//    and the Maven artifact is pointed at that AAR's classes.jar and given a jar handler, so
//    kotlinc, javac and surefire find the library's classes on their class paths. (Maven leaves
//    AARs off every class path on its own.) Extra jars an AAR ships in libs/ are added too.
// 2. Debian's aapt (v1) compiles the app's res (if any) together with every AAR's res against
//    the API-29 framework-res.apk, writes R.java for the app's namespace (--custom-package), for
//    the packages in ${android.extraPackages} and for each library's manifest package
//    (--extra-packages) into target/generated-sources/r, and writes the resource table to
//    target/resources.ap_ for Robolectric's binary-resources mode. Three spellings that only
//    aapt2 accepts are first rewritten in the unpacked copies (see normalizeValues).
// 3. com/android/tools/test_config.properties (what AGP writes for Robolectric) is generated
//    as a test resource.
// Step 1 changes the resolved Artifact objects in place. This holds for the rest of the build
// because this mojo asks for test-scope resolution first, so later mojos (kotlinc, javac,
// surefire) reuse the same resolved artifacts. Run it through the lifecycle (mvn compile/test),
// not as a lone goal.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.model.Resource
import groovy.xml.XmlSlurper

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def aars = []      // [artifact, dir]
def extras = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}.${a.artifactId}")
    def stamp = new File(dir, '.unpacked-' + a.version)
    if (!stamp.exists()) {
        ant.delete(dir: dir, quiet: true)
        ant.unzip(src: a.file, dest: dir)
        stamp.text = a.file.path
    }
    aars << [a, dir]
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {                   // AAR without code: an empty jar keeps the class path valid
        ant.zip(destfile: classes, whenempty: 'create') { fileset(dir: dir, includes: 'no-such-file') }
    }
    a.file = classes
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name.replace('.jar', ''), a.version,
                a.scope, 'jar', null, jarHandler)
        x.file = j
        extras << x
    }
}
if (extras) {
    def all = new LinkedHashSet(project.artifacts)
    all.addAll(extras)
    project.resolvedArtifacts = all
    log.info("AAR libs/ jars added: ${extras*.file*.name}")
}
log.info("AARs unpacked to ${aarRoot}: ${aars.size()}")

// ---- resources -------------------------------------------------------------------------
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def appPackage = new XmlSlurper().parse(manifest).@package.toString()   // application id
// Package of the app's R class (AGP's `namespace`); the manifest package must contain a '.', so
// it cannot be `main` itself.
def namespace = project.properties['android.namespace'] ?: appPackage
// Packages whose R.java is committed to the sources are not generated again.
def committedR = [] as Set
project.compileSourceRoots.each { root ->
    def r = new File(root)
    if (r.isDirectory()) r.eachFileRecurse { f ->
        if (f.name == 'R.java') committedR << r.toPath().relativize(f.parentFile.toPath()).toString().replace(File.separator, '.')
    }
}
// Two spellings that aapt2 accepts and aapt v1 rejects, rewritten to their aapt v1 equivalents
// in the unpacked copies (same meaning):
//   <id name="x"/>                                   -> <item type="id" name="x"/>
//   <attr name="android:x" format="..."/> (styleable) -> <attr name="android:x"/>
//   ="@id/x" before the layout's own "@+id/x"          -> ="@+id/x" (aapt v1 has no forward references)
def normalizeValues = { File res ->
    res.eachDir { d ->
        if (!d.name.startsWith('values')) {
            d.eachFileMatch(~/.*\.xml/) { f ->
                def t = f.getText('UTF-8')
                def n = t.replace('="@id/', '="@+id/')
                if (n != t) f.setText(n, 'UTF-8')
            }
            return
        }
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.getText('UTF-8')
            def n = t.replaceAll(/<id(\s+name="[^"]*")\s*\/>/, '<item type="id"$1/>')
                     .replaceAll(/<id(\s+name="[^"]*")\s*>\s*<\/id>/, '<item type="id"$1/>')
                     .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"/, '<attr name="$1"')
                     .replaceAll(/<attr\s+name="(android:[^"]*)"\s+format="[^"]*"/, '<attr name="$1"')
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}

def resDirs = []
def appRes = new File(base, 'src/main/res')
if (appRes.isDirectory()) resDirs << appRes
def extraPackages = new LinkedHashSet((project.properties['android.extraPackages'] ?: '').split(/[,:\s]+/).findAll { it })
aars.each { a, dir ->
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.listFiles()) {
        normalizeValues(res)
        resDirs << res
    }
    def m = new File(dir, 'AndroidManifest.xml')
    if (m.exists() && a.scope != 'test') {
        def pkg = new XmlSlurper().parse(m).@package.toString()
        if (pkg) extraPackages << pkg
    }
}
extraPackages.remove(appPackage)
extraPackages.remove(namespace)
extraPackages.removeAll(committedR)

// replacements for what the registry does not serve (stubs/android) and the replacement servers
// (stubs/server, for the tests)
def stubsAndroid = new File(base, 'stubs/android')
if (stubsAndroid.isDirectory()) project.addCompileSourceRoot(stubsAndroid.path)
def stubsServer = new File(base, 'stubs/server')
if (stubsServer.isDirectory()) project.addTestCompileSourceRoot(stubsServer.path)

def genDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def assets = new File(target, 'merged-assets')
ant.delete(dir: genDir, quiet: true)
genDir.mkdirs()
ant.delete(dir: assets, quiet: true)
assets.mkdirs()
def appAssets = new File(base, 'src/main/assets')
// the libraries' assets go into the package as well (e.g. libphonenumber's metadata); the app's win
aars.each { a, dir ->
    def libAssets = new File(dir, 'assets')
    if (libAssets.isDirectory() && a.scope != 'test') ant.copy(todir: assets) { fileset(dir: libAssets) }
}
if (appAssets.isDirectory()) ant.copy(todir: assets, overwrite: true) { fileset(dir: appAssets) }
def aapt = project.properties['android.aapt'] ?: 'aapt'
def frameworkRes = project.properties['android.frameworkRes'] ?: '/usr/share/android-framework-res/framework-res.apk'
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-J', genDir.path, '-F', apk.path, '-A', assets.path]
resDirs.each { cmd += ['-S', it.path] }
if (namespace != appPackage) cmd += ['--custom-package', namespace]
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]
new File(target, 'aapt-command.txt').text = cmd.join(' \\\n  ') + '\n'
log.info("aapt: ${resDirs.size()} res dirs, R for ${namespace} + ${extraPackages.size()} extra packages")
def proc = cmd.execute()
def out = new StringBuilder(), err = new StringBuilder()
proc.waitForProcessOutput(out, err)
new File(target, 'aapt-output.txt').text = out.toString() + err.toString()
if (proc.exitValue() != 0) {
    log.error(err.toString())
    throw new IllegalStateException("aapt failed (exit ${proc.exitValue()}); see target/aapt-output.txt")
}
project.addCompileSourceRoot(genDir.path)

// ---- Robolectric's test config -----------------------------------------------------------
def cfgRoot = new File(target, 'generated-test-resources/robolectric')
def cfg = new File(cfgRoot, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_merged_assets'] = assets.absolutePath
props['android_resource_apk'] = apk.absolutePath
props['android_custom_package'] = namespace
cfg.withWriter { props.store(it, 'generated by android-build.groovy') }
def r = new Resource()
r.directory = cfgRoot.path
project.addTestResource(r)
