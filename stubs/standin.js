// Stand-in for the outside servers that Weltatia Core calls (the modding web APIs, InfluxDB,
// Sentry and the uptime monitor), which can't be reached here. One HTTPS server on
// 127.0.0.1:443 answers by Host header from the records in data.json; an unknown id gives 404.
// The uptime pushes, InfluxDB writes and Sentry events it receives are kept and listed at
// https://localhost/received. Node.js built-ins only; stubs/start.sh makes its key and starts it.
'use strict';
const fs = require('fs');
const https = require('https');
const path = require('path');
const zlib = require('zlib');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const received = [];

// Drops the keys that the records keep for other answers.
const without = (record, ...keys) => Object.fromEntries(Object.entries(record).filter(([k]) => !keys.includes(k)));
// Reads ids=["a", "b"] from a query string.
const idsOf = (query) => JSON.parse(query.get('ids') || '[]');

// Each route: [method, pattern, handler(match, request) => [status, body, contentType]].
// A handler that gives undefined answers 404.
const hosts = {
  'api.curseforge.com': [
    ['GET', /^\/v1\/mods\/(\d+)$/, (m) => {
      const mod = curseMod(m[1]);
      return mod && [200, {data: mod}];
    }],
    ['POST', /^\/v1\/mods$/, (m, req) => {
      const ids = JSON.parse(req.body.toString()).modIds;
      return [200, {data: data.curseforge.mods.filter((x) => ids.includes(x.id))}];
    }],
    ['GET', /^\/v1\/mods\/(\d+)\/files\/(\d+)\/changelog$/, (m) => {
      const mod = curseMod(m[1]);
      const file = mod && mod.latestFiles.find((f) => f.id === Number(m[2]));
      return file && [200, {data: file.changelog}];
    }],
    ['GET', /^\/v1\/minecraft\/version$/, () => [200, {data: data.curseforge.minecraftVersions}]],
    ['GET', /^\/v1\/minecraft\/modloader$/, () => [200, {data: data.curseforge.modLoaders}]],
  ],
  'api.modrinth.com': [
    ['GET', /^\/v2\/project\/([^/]+)$/, (m) => {
      const p = project(m[1]);
      return p && [200, p];
    }],
    ['GET', /^\/v2\/projects$/, (m, req) => [200, idsOf(req.query).map(project).filter(Boolean)]],
    ['GET', /^\/v2\/versions$/, (m, req) => {
      const ids = idsOf(req.query);
      return [200, data.modrinth.versions.filter((v) => ids.includes(v.id))];
    }],
    ['GET', /^\/v2\/project\/([^/]+)\/version$/, (m) => {
      const p = project(m[1]);
      return p && [200, data.modrinth.versions.filter((v) => v.project_id === p.id)];
    }],
    ['GET', /^\/v2\/user\/([^/]+)$/, (m) => {
      const user = data.modrinth.users.find((u) => u.id === m[1] || u.username === m[1]);
      return user && [200, user];
    }],
  ],
  'api.modpacks.ch': [
    ['GET', /^\/public\/modpack\/updated\/(\d+)$/, (m) => {
      const packs = [...data.ftb.modpacks].sort((a, b) => b.updated - a.updated).slice(0, Number(m[1]));
      return [200, {packs: packs.map((p) => p.id), limit: Number(m[1]), total: data.ftb.modpacks.length,
        refreshed: Math.floor(Date.now() / 1000)}];
    }],
    ['GET', /^\/public\/modpack\/(\d+)$/, (m) => {
      const pack = modpack(m[1]);
      return pack && [200, {...pack, versions: pack.versions.map((v) => without(v, 'changelog'))}];
    }],
    ['GET', /^\/public\/modpack\/(\d+)\/(\d+)\/changelog$/, (m) => {
      const pack = modpack(m[1]);
      const version = pack && pack.versions.find((v) => v.id === Number(m[2]));
      return version && [200, {content: version.changelog, status: 'success', updated: version.updated}];
    }],
  ],
  'api.github.com': [
    ['GET', /^\/repos\/([^/]+)\/([^/]+)$/, (m) => {
      const repo = repository(m[1], m[2]);
      return repo && [200, {...without(repo, 'owner', 'releases'), full_name: `${repo.owner}/${repo.name}`,
        owner: {login: repo.owner, type: 'User'}, url: `https://api.github.com/repos/${repo.owner}/${repo.name}`,
        html_url: `https://github.com/${repo.owner}/${repo.name}`}];
    }],
    ['GET', /^\/repos\/([^/]+)\/([^/]+)\/releases$/, (m) => {
      const repo = repository(m[1], m[2]);
      return repo && [200, repo.releases.map((r) => ({...r,
        url: `https://api.github.com/repos/${repo.owner}/${repo.name}/releases/${r.id}`,
        html_url: `https://github.com/${repo.owner}/${repo.name}/releases/tag/${r.tag_name}`}))];
    }],
  ],
  'api.atlauncher.com': [
    ['GET', /^\/v1\/pack\/([^/]+)$/, (m) => {
      const pack = atlPack(m[1]);
      return pack && envelope({...pack, versions: pack.versions.map((v) => without(v, 'changelog'))});
    }],
    ['GET', /^\/v1\/pack\/([^/]+)\/([^/]+)$/, (m) => {
      const pack = atlPack(m[1]);
      const version = pack && pack.versions.find((v) => v.version === m[2]);
      return version && envelope(version);
    }],
    ['GET', /^\/v1\/packs\/simple$/, () => envelope(data.atlauncher.packs.map((p) => without(p, 'description', 'versions')))],
    ['GET', /^\/v1\/packs\/full\/(all|public|semipublic|private)$/, (m) =>
      envelope(data.atlauncher.packs.filter((p) => m[1] === 'all' || p.type === m[1]))],
  ],
  'meta.quiltmc.org': [
    ['GET', /^\/v3\/versions\/loader$/, () => [200, data.quilt.loaders.map((l) => without(l, 'gameVersions'))]],
    ['GET', /^\/v3\/versions\/loader\/([^/]+)$/, (m) => {
      const loader = data.quilt.loaders.find((l) => l.gameVersions.includes(m[1]));
      return loader && [200, without(loader, 'gameVersions')];
    }],
    ['GET', /^\/v3\/versions\/quilt-mappings$/, () => [200, data.quilt.mappings]],
  ],
  'maven.neoforged.net': [
    ['GET', /^\/releases\/net\/neoforged\/neoforge\/maven-metadata\.xml$/, () => {
      const versions = data.neoforge.versions;
      const releases = versions.filter((v) => !v.includes('-beta'));
      return [200, '<?xml version="1.0" encoding="UTF-8"?>\n<metadata>\n  <groupId>net.neoforged</groupId>\n' +
        '  <artifactId>neoforge</artifactId>\n  <versioning>\n' +
        `    <latest>${versions[versions.length - 1]}</latest>\n    <release>${releases[releases.length - 1]}</release>\n` +
        `    <versions>\n${versions.map((v) => `      <version>${v}</version>\n`).join('')}    </versions>\n` +
        '  </versioning>\n</metadata>\n', 'application/xml'];
    }],
  ],
  'localhost': [
    ['GET', /^\/api\/push\/([^/]+)$/, (m, req) => keep({kind: 'uptime', monitor: m[1], status: req.query.get('status')}, [200, {ok: true}])],
    ['POST', /^\/api\/v2\/write$/, (m, req) => keep({kind: 'influx', org: req.query.get('org'), bucket: req.query.get('bucket'),
      lines: req.body.toString().split('\n').filter(Boolean)}, [204, ''])],
    ['POST', /^\/api\/([^/]+)\/store\/$/, (m, req) => {
      const event = JSON.parse(req.body.toString());
      return keep({kind: 'sentry', project: m[1], event}, [200, {id: event.event_id}]);
    }],
    ['GET', /^\/received$/, () => [200, received]],
  ],
};

function curseMod(id) {
  return data.curseforge.mods.find((x) => x.id === Number(id));
}

function project(idOrSlug) {
  return data.modrinth.projects.find((p) => p.id === idOrSlug || p.slug === idOrSlug);
}

function modpack(id) {
  return data.ftb.modpacks.find((p) => p.id === Number(id));
}

function repository(owner, name) {
  return data.github.repos.find((r) => r.owner === owner && r.name === name);
}

function atlPack(safeName) {
  return data.atlauncher.packs.find((p) => p.safeName === safeName);
}

function envelope(body) {
  return [200, {error: false, code: 200, message: null, data: body}];
}

function keep(entry, answer) {
  received.push({...entry, at: new Date().toISOString()});
  return answer;
}

// Undoes the Content-Encoding that a client compressed its body with.
function decode(body, encoding) {
  if (encoding === 'gzip') return zlib.gunzipSync(body);
  if (encoding === 'deflate') return zlib.inflateSync(body);
  return body;
}

function answer(req, res, body) {
  const url = new URL(req.url, 'https://localhost');
  const host = (req.headers.host || '').split(':')[0];
  const request = {query: url.searchParams, body: decode(body, req.headers['content-encoding'])};
  let result;
  for (const [method, pattern, handler] of hosts[host] || []) {
    const match = url.pathname.match(pattern);
    if (method === req.method && match && (result = handler(match, request))) break;
  }
  const [status, payload, type] = result || [404, {error: true, code: 404, message: `Not found: ${host}${url.pathname}`, data: null}];
  res.writeHead(status, {'Content-Type': type || 'application/json'});
  res.end(typeof payload === 'string' ? payload : JSON.stringify(payload));
}

const options = {pfx: fs.readFileSync(path.join(__dirname, 'run', 'standin.p12')), passphrase: 'standin'};
https.createServer(options, (req, res) => {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    try {
      answer(req, res, Buffer.concat(chunks));
    } catch (e) {
      res.writeHead(400, {'Content-Type': 'application/json'});
      res.end(JSON.stringify({error: true, code: 400, message: String(e), data: null}));
    }
  });
}).listen(443, '127.0.0.1', () => console.log('stand-in listening on 127.0.0.1:443'));
